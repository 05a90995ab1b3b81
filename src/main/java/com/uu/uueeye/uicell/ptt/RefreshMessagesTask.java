package com.uu.uueeye.uicell.ptt;

final class RefreshMessagesTask implements Runnable {
  final CellPTTMessages messages;

  RefreshMessagesTask(CellPTTMessages messages) {
    this.messages = messages;
  }

  @Override
  public final void run() {
    // Queries the service state on this worker thread; the panel is updated on the UI thread.
    CellPTTMessages.refreshServiceInfo(messages);
  }
}
