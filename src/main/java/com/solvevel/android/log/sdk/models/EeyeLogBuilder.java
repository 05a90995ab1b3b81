package com.solvevel.android.log.sdk.models;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The electronic-eye log messages, written in the protocol buffer wire format:
 * <pre>
 * message EeyeLog { string id = 1; int32 auto = 2; int32 dir = 3; int32 speed = 4;
 *                   int32 operate_type = 5; double operate_time = 6; int32 type = 7;
 *                   double lat = 8; double lon = 9; }
 * message EeyeLogList { string key = 1; string uuid = 2; int32 version = 3;
 *                       repeated EeyeLog eeye_log = 4; }
 * </pre>
 */
public final class EeyeLogBuilder {

	private EeyeLogBuilder() {
	}

	public static final class EeyeLog extends UserLog.Message {
		private String id;
		private int auto;
		private int dir;
		private int speed;
		private int operateType;
		private double operateTime;
		private int type;
		private double lat;
		private double lon;

		private EeyeLog() {
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		@Override
		void writeFields(CodedOutputStream output) throws IOException {
			writeString(output, 1, id);
			output.writeInt32(2, auto);
			output.writeInt32(3, dir);
			output.writeInt32(4, speed);
			output.writeInt32(5, operateType);
			output.writeDouble(6, operateTime);
			output.writeInt32(7, type);
			output.writeDouble(8, lat);
			output.writeDouble(9, lon);
		}

		public static final class Builder {
			private final EeyeLog result = new EeyeLog();

			public Builder setId(String value) {
				result.id = value;
				return this;
			}

			public Builder setAuto(int value) {
				result.auto = value;
				return this;
			}

			public Builder setDir(int value) {
				result.dir = value;
				return this;
			}

			public Builder setSpeed(int value) {
				result.speed = value;
				return this;
			}

			public Builder setOperateType(int value) {
				result.operateType = value;
				return this;
			}

			public Builder setOperateTime(double value) {
				result.operateTime = value;
				return this;
			}

			public Builder setType(int value) {
				result.type = value;
				return this;
			}

			public Builder setLat(double value) {
				result.lat = value;
				return this;
			}

			public Builder setLon(double value) {
				result.lon = value;
				return this;
			}

			public EeyeLog build() {
				return result;
			}
		}
	}

	public static final class EeyeLogList extends UserLog.Message {
		private String key;
		private String uuid;
		private int version;
		private final List<EeyeLog> eeyeLog = new ArrayList<EeyeLog>();

		private EeyeLogList() {
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		@Override
		void writeFields(CodedOutputStream output) throws IOException {
			writeString(output, 1, key);
			writeString(output, 2, uuid);
			output.writeInt32(3, version);
			for (EeyeLog log : eeyeLog) {
				writeMessage(output, 4, log);
			}
		}

		public static final class Builder {
			private final EeyeLogList result = new EeyeLogList();

			public Builder setKey(String value) {
				result.key = value;
				return this;
			}

			public Builder setUuid(String value) {
				result.uuid = value;
				return this;
			}

			public Builder setVersion(int value) {
				result.version = value;
				return this;
			}

			public Builder addEeyeLog(EeyeLog value) {
				result.eeyeLog.add(value);
				return this;
			}

			public int getEeyeLogCount() {
				return result.eeyeLog.size();
			}

			public EeyeLogList build() {
				return result;
			}
		}
	}
}
