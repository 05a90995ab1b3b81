package com.uu.uueeye.uicell.ptt;

final class RefreshMessagesTask implements Runnable {
  final CellPTTMessages messages;

  RefreshMessagesTask(CellPTTMessages messages) {
    this.messages = messages;
  }

  @Override
  public final void run() {
    // Lets loadRecords be passed anywhere a Runnable is expected.
    messages.loadRecords();
  }
}
