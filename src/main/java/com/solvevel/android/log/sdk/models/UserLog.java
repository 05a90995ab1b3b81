package com.solvevel.android.log.sdk.models;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The user log messages (exception and activity reports), written in the protocol buffer wire
 * format:
 * <pre>
 * message UserLogBase  { string key = 1; string type = 2; string channel = 3; string uuid = 4;
 *                        int64 serial_number = 5; double time = 6; }
 * message ExceptInfo   { UserLogBase base = 1; string exception_log = 2; string level = 3;
 *                        string soft_version = 4; int32 soft_version_code = 5; }
 * message ExceptInfoList { repeated ExceptInfo except = 1; }
 * message ActiveInfo   { UserLogBase base = 1; int64 start_time = 2; int64 use_time = 3;
 *                        int64 traffics_down = 4; int64 traffics_up = 5; }
 * message ActiveInfoList { repeated ActiveInfo active = 1; }
 * </pre>
 */
public final class UserLog {

	private UserLog() {
	}

	/** A message that writes its fields to a coded stream. */
	public abstract static class Message {
		abstract void writeFields(CodedOutputStream output) throws IOException;

		public void writeTo(OutputStream out) throws IOException {
			CodedOutputStream output = CodedOutputStream.newInstance(out);
			writeFields(output);
			output.flush();
		}

		public byte[] toByteArray() {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try {
				writeTo(bytes);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			return bytes.toByteArray();
		}

		static void writeString(CodedOutputStream output, int field, String value) throws IOException {
			if (value != null) {
				output.writeString(field, value);
			}
		}

		static void writeMessage(CodedOutputStream output, int field, Message value) throws IOException {
			if (value != null) {
				output.writeBytes(field, ByteString.copyFrom(value.toByteArray()));
			}
		}
	}

	public static final class UserLogBase extends Message {
		private String key;
		private String type;
		private String channel;
		private String uuid;
		private long serialNumber;
		private double time;

		private UserLogBase() {
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		@Override
		void writeFields(CodedOutputStream output) throws IOException {
			writeString(output, 1, key);
			writeString(output, 2, type);
			writeString(output, 3, channel);
			writeString(output, 4, uuid);
			output.writeInt64(5, serialNumber);
			output.writeDouble(6, time);
		}

		public static final class Builder {
			private final UserLogBase result = new UserLogBase();

			public Builder setKey(String value) {
				result.key = value;
				return this;
			}

			public Builder setType(String value) {
				result.type = value;
				return this;
			}

			public Builder setChannel(String value) {
				result.channel = value;
				return this;
			}

			public Builder setUuid(String value) {
				result.uuid = value;
				return this;
			}

			public Builder setSerialNumber(long value) {
				result.serialNumber = value;
				return this;
			}

			public Builder setTime(double value) {
				result.time = value;
				return this;
			}

			public UserLogBase build() {
				return result;
			}
		}
	}

	public static final class ExceptInfo extends Message {
		private UserLogBase base;
		private String exceptionLog;
		private String level;
		private String softVersion;
		private int softVersionCode;

		private ExceptInfo() {
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		@Override
		void writeFields(CodedOutputStream output) throws IOException {
			writeMessage(output, 1, base);
			writeString(output, 2, exceptionLog);
			writeString(output, 3, level);
			writeString(output, 4, softVersion);
			output.writeInt32(5, softVersionCode);
		}

		public static final class Builder {
			private final ExceptInfo result = new ExceptInfo();

			public Builder setBase(UserLogBase value) {
				result.base = value;
				return this;
			}

			public Builder setExceptionLog(String value) {
				result.exceptionLog = value;
				return this;
			}

			public Builder setLevel(String value) {
				result.level = value;
				return this;
			}

			public Builder setSoftVersion(String value) {
				result.softVersion = value;
				return this;
			}

			public Builder setSoftVersionCode(int value) {
				result.softVersionCode = value;
				return this;
			}

			public ExceptInfo build() {
				return result;
			}
		}
	}

	public static final class ExceptInfoList extends Message {
		private final List<ExceptInfo> except = new ArrayList<ExceptInfo>();

		private ExceptInfoList() {
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		@Override
		void writeFields(CodedOutputStream output) throws IOException {
			for (ExceptInfo e : except) {
				writeMessage(output, 1, e);
			}
		}

		public static final class Builder {
			private final ExceptInfoList result = new ExceptInfoList();

			public Builder addExcept(ExceptInfo.Builder value) {
				result.except.add(value.build());
				return this;
			}

			public int getExceptCount() {
				return result.except.size();
			}

			public ExceptInfoList build() {
				return result;
			}
		}
	}

	public static final class ActiveInfo extends Message {
		private UserLogBase base;
		private long startTime;
		private long useTime;
		private long trafficsDown;
		private long trafficsUp;

		private ActiveInfo() {
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		@Override
		void writeFields(CodedOutputStream output) throws IOException {
			writeMessage(output, 1, base);
			output.writeInt64(2, startTime);
			output.writeInt64(3, useTime);
			output.writeInt64(4, trafficsDown);
			output.writeInt64(5, trafficsUp);
		}

		public static final class Builder {
			private final ActiveInfo result = new ActiveInfo();

			public Builder setBase(UserLogBase value) {
				result.base = value;
				return this;
			}

			public Builder setStartTime(long value) {
				result.startTime = value;
				return this;
			}

			public Builder setUseTime(long value) {
				result.useTime = value;
				return this;
			}

			public Builder setTrafficsDown(long value) {
				result.trafficsDown = value;
				return this;
			}

			public Builder setTrafficsUp(long value) {
				result.trafficsUp = value;
				return this;
			}

			public ActiveInfo build() {
				return result;
			}
		}
	}

	public static final class ActiveInfoList extends Message {
		private final List<ActiveInfo> active = new ArrayList<ActiveInfo>();

		private ActiveInfoList() {
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		@Override
		void writeFields(CodedOutputStream output) throws IOException {
			for (ActiveInfo a : active) {
				writeMessage(output, 1, a);
			}
		}

		public static final class Builder {
			private final ActiveInfoList result = new ActiveInfoList();

			public Builder addActive(ActiveInfo value) {
				result.active.add(value);
				return this;
			}

			public int getActiveCount() {
				return result.active.size();
			}

			public ActiveInfoList build() {
				return result;
			}
		}
	}
}
