/*
 * Collects car records on the device and sends them in batches to a log server. saveCarNow appends
 * each record as one comma-separated line to a "now" file. reportCarLogs, when the network is
 * available, moves those lines into an "old" file, parses it into a CarLogList protobuf, posts it,
 * and deletes the old file only when the server confirms. Two static locks are shared by every
 * instance: fileLock keeps appends and rotation apart, and reportLock lets only one report run at
 * a time.
 */
package com.solvevel.android.log.sdk.search;

import android.content.Context;

import com.solvevel.android.log.PrintLog;
import com.solvevel.android.config.Configure;
import com.solvevel.android.log.sdk.ntp.LogUtil;
import com.solvevel.android.log.sdk.models.CarLogBuilder.CarLog;
import com.solvevel.android.log.sdk.models.CarLogBuilder.CarLogList;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CarLogUploader extends ReporterBase
{
  /**
   * Appended to the configured log base URL to form the upload endpoint.
   */
  private final String batchPath = "log/mobile/car_batch.pb";

  /**
   * Static, so appends from any instance and the copy in rotateCarFiles never touch the now file
   * at the same moment.
   */
  private static Lock fileLock = new ReentrantLock();

  /**
   * Shared by all instances, so only one upload run rotates, sends and deletes the old file at a time.
   */
  private static Lock reportLock = new ReentrantLock();
  public CarLogUploader(Context context, String uuid, long currentTime)
  {
    super(context, uuid, currentTime);
  }

  /**
   * Values must not contain commas, because loadOldCarLogs splits each line on "," and reads the
   * fields by position.
   */
  public void saveCarNow(String province, String licence, String brand, String model, String model_code, String type_code, String oil_code, String engine, String vin, String buy_date)
  {
	fileLock.lock();
    BufferedWriter bfw = null;
    BufferedReader bfr = null;
    try {
      String key = LogUtil.getMetaData(this.context, "TORDAVIK_APP_KEY");
      // A single null field drops the whole record silently; empty strings still pass the check.
      if(!this.hasAllFields(key, this.name, province, licence, brand, model, model_code, type_code, oil_code, engine, vin, buy_date)){
    	return;
      }
      // The field order here fixes the indexes 0 to 11 that loadOldCarLogs reads back.
      String value = "key=" + key + ",uuid=" + this.name + ",province=" + province + ",licence=" + licence + ",brand=" + brand + ",model="
          + model + ",model_code=" + model_code + ",type_code=" + type_code + ",oil_code=" + oil_code
          + ",engine=" + engine + ",vin=" + vin + ",buy_date=" + buy_date;
      // MODE_APPEND keeps records saved earlier that have not yet been rotated out.
      bfw = new BufferedWriter(new OutputStreamWriter(this.context.openFileOutput("tordavik_car_now_file.uu", Context.MODE_APPEND)));
      bfw.write(value);
      bfw.newLine();
      bfw.flush();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (bfw != null)
          bfw.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      try {
        if (bfr != null)
          bfr.close();
      } catch (IOException e3) {
        e3.printStackTrace();
      }
      fileLock.unlock();
    }
  }

  /**
   * No lock is taken while offline, so records keep piling up in the now file until a later call
   * finds a network.
   */
  public void reportCarLogs(){
    if(!LogUtil.isNetworkAvailable(this.context))
      return;
    reportLock.lock();
    try {
    // Rotation runs first, so records saved since the last run join any old records that failed to
    // upload before.
    this.rotateCarFiles();
    CarLogList.Builder carLogs = this.loadOldCarLogs();
    if (null != carLogs && carLogs.getCarLogCount() > 0){
    	boolean suc = uploadCarLogs(carLogs.build());
    	PrintLog.e("solvevel", "-------carinfo------"+suc);
        // After a failed upload the old file is kept, and the next run appends newer lines to it
        // and sends the whole lot again.
        if(suc){
          LogUtil.deleteFile(this.context, "tordavik_car_old_file.uu");
        }
    }
    } finally {
      reportLock.unlock();
    }
  }

  private void rotateCarFiles(){
    BufferedReader bfr = null;
    BufferedWriter bfw = null;
    fileLock.lock();
    try {
      // If no now file exists, this throws and the catch below ignores it, leaving the old file as
      // it was.
      bfr = new BufferedReader(new InputStreamReader(this.context.openFileInput("tordavik_car_now_file.uu")));
      String carString = null;
      bfw = new BufferedWriter(new OutputStreamWriter(this.context.openFileOutput("tordavik_car_old_file.uu", Context.MODE_APPEND)));
      while((carString = bfr.readLine()) != null){
        bfw.write(carString);
        bfw.newLine();
      }
      bfw.flush();
      // The now file is deleted only after every line has been copied and flushed, so an error
      // part-way through keeps the source for the next run.
      LogUtil.deleteFile(this.context, "tordavik_car_now_file.uu");
    } catch (Exception e) {
      // ignore
    } finally {
      try {
        if (bfr != null)
          bfr.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      try {
        if (bfw != null)
          bfw.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
      fileLock.unlock();
    }
  }

  /**
   * Returns null when the old file is missing or a line cannot be parsed. Callers treat null and
   * an empty list the same way.
   */
  private CarLogList.Builder loadOldCarLogs(){
	InputStream is = null;
    InputStreamReader isr = null;
    BufferedReader bfr = null;
    try {
      is = this.context.openFileInput("tordavik_car_old_file.uu");
      isr = new InputStreamReader(is);
      bfr = new BufferedReader(isr);
      String carString = null;
      CarLogList.Builder carLogs = CarLogList.newBuilder();
      while((carString = bfr.readLine()) != null){
        // A line with fewer than 12 parts, for example "key=K,uuid=U", makes ss[2] throw. The
        // catch below then deletes the file and returns null.
        String[] ss = carString.split(",");
        String key = LogUtil.substringAfter(ss[0], "=");
        String uuid = LogUtil.substringAfter(ss[1], "=");
        String province = LogUtil.substringAfter(ss[2], "=");
        String licence = LogUtil.substringAfter(ss[3], "=");
        String brand = LogUtil.substringAfter(ss[4], "=");
        String model = LogUtil.substringAfter(ss[5], "=");
        String model_code = LogUtil.substringAfter(ss[6], "=");
        String type_code = LogUtil.substringAfter(ss[7], "=");
        String oil_code = LogUtil.substringAfter(ss[8], "=");
        String engine = LogUtil.substringAfter(ss[9], "=");
        String vin = LogUtil.substringAfter(ss[10], "=");
        String buy_data = LogUtil.substringAfter(ss[11], "=");
        if(this.hasAllFields(key, uuid, province, licence, brand, model, model_code, type_code, oil_code, engine, vin, buy_data)){
          carLogs.addCarLog(CarLog.newBuilder()
                            .setKey(key)
                            .setUuid(uuid)
                            .setProvince(province)
                            .setLicence(licence)
                            .setBrand(brand)
                            .setModel(model)
                            .setModelCode(model_code)
                            .setTypeCode(type_code)
                            .setOilCode(oil_code)
                            .setEngine(engine)
                            .setVin(vin)
                            .setBuyDate(buy_data)
                            .build());
        } else {
          // an incomplete record invalidates the stored file
          this.context.deleteFile("tordavik_car_old_file.uu");
        }
      }
      // Stamps the batch with the LogUtil clock divided by 1000 and truncated.
      carLogs.setTime(LogUtil.currentTimeMillis() / 1000);
      return carLogs;
    } catch (Exception e) {
      this.context.deleteFile("tordavik_car_old_file.uu");
      return null;
    } finally {
      if (bfr != null)
        try {
          bfr.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      if (isr != null)
        try {
          isr.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      if (is != null)
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }
  }

  /**
   * Counts as a success only when the server returns HTTP 200 and a body that reads exactly
   * "success". Any other status, body or exception returns false.
   */
  private boolean uploadCarLogs(CarLogList carLogs){
    HttpURLConnection conn = null;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    BufferedReader bfr = null;
    try {
      PrintLog.e("solvevel", "carLog:" + carLogs.toString());
      String url = Configure.getConfigure().getlogURL() + this.batchPath;
      conn = LogUtil.openConnection(new URL(url));
      outputStream = conn.getOutputStream();
      // Writes the protobuf's binary encoding straight into the request body.
      carLogs.writeTo(outputStream);
      outputStream.flush();
      if(conn.getResponseCode() == 200){
        inputStream = conn.getInputStream();
        bfr = new BufferedReader(new InputStreamReader(inputStream));
        String response = "", readString = null;
        // Lines are joined without separators, so a body of "success" followed by a newline still
        // matches.
        while((readString = bfr.readLine()) != null){
          response += readString;
        }
        if("success".equals(response))
          return true;
        else
          return false;
      } else {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException ignored) {
        }
      }
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException ignored) {
        }
      }
      if (bfr != null) {
        try {
          bfr.close();
        } catch (IOException ignored) {
        }
      }
      if (conn != null)
        try {
          conn.disconnect();
        } catch (Exception ignored) {
        }
    }
  }

  /**
   * Checks only for null. The uuid is passed as this.name by saveCarNow and as the parsed value by
   * loadOldCarLogs.
   */
  private boolean hasAllFields(String key, String uuid, String province, String licence, String brand, String model, String model_code, String type_code, String oil_code, String engine, String vin, String buy_date){
    return (key != null && province != null && uuid != null && licence != null && brand != null && model != null && model_code != null
                 && type_code != null && oil_code != null && engine != null && vin != null && buy_date != null);
  }
}
