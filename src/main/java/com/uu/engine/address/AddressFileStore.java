/*
 * Stages address payloads fetched through AdminCodes as temp files in the search directory,
 * returns their raw bytes to the loader, and then promotes or discards them. The save methods
 * write address_code.tmp or address_data.tmp and set codePending or dataPending; the read methods
 * return those bytes; the commit methods, given the parse result, rename the temp over
 * address_code or address_data or delete it. The two public flags are shared with AddressLoader,
 * which clears them after a successful load.
 */
package com.uu.engine.address;

import com.uu.engine.admin.AdminCodes;
import com.uu.engine.file.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

public final class AddressFileStore {

    /**
     * Staging file names; the commit methods rebuild the same names by appending .tmp to the final
     * names below.
     */
    private static final String ADDRESS_CODE_TEMP = "address_code.tmp";
    private static final String ADDRESS_DATA_TEMP = "address_data.tmp";
    public static final String ADDRESS_CODE_FILE = "address_code";
    public static final String ADDRESS_DATA_FILE = "address_data";

    /**
     * Set when a new temp payload is written and cleared by AddressLoader after parsing; both
     * start true so the first load reads from disk.
     */
    public static boolean codePending = true;
    public static boolean dataPending = true;

    /**
     * Writes s to address_code.tmp, replacing any earlier copy; if a plain file sits at the search
     * directory path it is deleted and a directory made there. On an exception the partial temp
     * file is removed and false returned.
     */
    private static boolean writeCodeTemp(String s) {
        boolean isWriten = false;
        String filePath = StoragePaths.getSearchDir();
        File dirTemp = new File(filePath);
        if (!dirTemp.exists()) {
            dirTemp.mkdir();
        } else if (dirTemp.isFile()) {
            dirTemp.delete();
            dirTemp.mkdir();
        }
        filePath = StoragePaths.getSearchDir() + ADDRESS_CODE_TEMP;
        File fileXML = new File(filePath);
        try {
            if (fileXML.exists()) {
                fileXML.delete();
            }
            if (fileXML.createNewFile()) {
                FileWriter fw = new FileWriter(fileXML);
                try {
                    fw.write(s);
                    fw.flush();
                } finally {
                    fw.close();
                }
            }
            isWriten = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (fileXML.exists()) {
                fileXML.delete();
            }
            isWriten = false;
        }
        return isWriten;
    }

    /**
     * The admin code body is fetched only when the caller reports success, and a null or empty
     * body leaves any existing temp untouched. The result is true in every case, so callers see
     * whether a payload was staged only through codePending.
     */
    public static boolean saveCodeTemp(boolean isSuccess) {
        if (isSuccess) {
            String responseBody = AdminCodes.loadAdminCodes();
            if (responseBody != null && responseBody.length() > 0 && writeCodeTemp(responseBody)) {
                codePending = true;
            }
        }

        return true;
    }

    /**
     * Returns the whole temp file as bytes, or null if it is absent or reading throws; the second
     * close in finally after the one in try has no further effect.
     */
    public static byte[] readCodeTemp() {
        String path = StoragePaths.getSearchDir() + ADDRESS_CODE_TEMP;
        File fileXML = new File(path);
        if (fileXML.exists()) {
            FileInputStream fis = null;
            try {
                byte[] bodyBytes = new byte[(int) fileXML.length()];
                fis = new FileInputStream(fileXML);
                fis.read(bodyBytes);
                fis.close();
                return bodyBytes;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * When isUsefull is true the temp replaces address_code by delete then rename; the final
     * delete discards a rejected temp and does nothing once the rename has moved it. Nothing
     * happens when no temp exists.
     */
    public static void commitCodeFile(boolean isUsefull) {
        String path = StoragePaths.getSearchDir() + ADDRESS_CODE_FILE;
        String pathTemp = path + ".tmp";
        File fileTemp = new File(pathTemp);
        if (fileTemp.exists()) {
            if (isUsefull) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                fileTemp.renameTo(file);
            }
            fileTemp.delete();
        }
    }

    /**
     * Same steps as writeCodeTemp, targeting address_data.tmp.
     */
    private static boolean writeDataTemp(String s) {
        boolean isWriten = false;
        String filePath = StoragePaths.getSearchDir();
        File dirTemp = new File(filePath);
        if (!dirTemp.exists()) {
            dirTemp.mkdir();
        } else if (dirTemp.isFile()) {
            dirTemp.delete();
            dirTemp.mkdir();
        }
        filePath = StoragePaths.getSearchDir() + ADDRESS_DATA_TEMP;
        File fileXML = new File(filePath);
        try {
            if (fileXML.exists()) {
                fileXML.delete();
            }
            if (fileXML.createNewFile()) {
                FileWriter fw = new FileWriter(fileXML);
                try {
                    fw.write(s);
                    fw.flush();
                } finally {
                    fw.close();
                }
            }
            isWriten = true;
        } catch (Exception e) {
            e.printStackTrace();
            if (fileXML.exists()) {
                fileXML.delete();
            }
            isWriten = false;
        }
        return isWriten;
    }

    /**
     * Counterpart of readCodeTemp for address_data.tmp.
     */
    public static byte[] readDataTemp() {
        String path = StoragePaths.getSearchDir() + ADDRESS_DATA_TEMP;
        File fileXML = new File(path);
        if (fileXML.exists()) {
            FileInputStream fis = null;
            try {
                byte[] bodyBytes = new byte[(int) fileXML.length()];
                fis = new FileInputStream(fileXML);
                fis.read(bodyBytes);
                fis.close();
                return bodyBytes;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Stages the admin function code body as the data temp and sets dataPending; returns true
     * whatever the outcome.
     */
    public static boolean saveDataTemp(boolean isSuccess) {
        if (isSuccess) {
            String responseBody = AdminCodes.loadAdminFunctionCodes();
            if (responseBody != null && responseBody.length() > 0 && writeDataTemp(responseBody)) {
                dataPending = true;
            }
        }

        return true;
    }

    /**
     * Promotes or discards address_data.tmp by the same rules as commitCodeFile.
     */
    public static void commitDataFile(boolean isUsefull) {
        String path = StoragePaths.getSearchDir() + ADDRESS_DATA_FILE;
        String pathTemp = path + ".tmp";
        File fileTemp = new File(pathTemp);
        if (fileTemp.exists()) {
            if (isUsefull) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                fileTemp.renameTo(file);
            }
            fileTemp.delete();
        }
    }

}
