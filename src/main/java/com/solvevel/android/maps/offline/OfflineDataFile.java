/*
 * Wraps one download file on disk, shared per path through a static registry so that every caller
 * naming the same path gets the same object, streams and lock. Streams are opened with open(); the
 * write and flush methods do nothing when no output stream is open, and all methods log
 * IOExceptions rather than throw them. toTempFile() and restoreFromTemp() move the path between a
 * plain, _new or _temp name and re-key the registry. close() and delete() drop the registry entry,
 * so a later getInstance builds a fresh object.
 */
package com.solvevel.android.maps.offline;

import android.util.Log;

import com.solvevel.android.log.PrintLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OfflineDataFile
{
    /**
     * Guarded by synchronizing on the map itself; keys are the current path of each live instance.
     */
    private static final HashMap<String, OfflineDataFile> instances = new HashMap<String, OfflineDataFile>();

    /**
     * Guards both stream fields; it is reentrant because openInputStream calls open while already
     * holding it.
     */
    private Lock lock = new ReentrantLock();
    private FileInputStream inputStream;
    private FileOutputStream outputStream;
    private String path;
    /**
     * Set only by delete() and never cleared, so code still holding this object sees the deletion
     * after the registry has dropped it.
     */
    private boolean deleted;

    private OfflineDataFile(String filename)
    {
        this.path = filename;
    }

    public static OfflineDataFile getInstance(String filename)
    {
        synchronized (instances)
        {
            OfflineDataFile instance = null;

            if (instances.containsKey(filename))
            {
                instance = instances.get(filename);
            } else
            {
                instance = new OfflineDataFile(filename);
                instances.put(filename, instance);
            }

            return instance;
        }
    }

    public boolean isDeleted()
    {
        return deleted;
    }

    public boolean toTempFile()
    {
        try
        {
            // E.g. for path a/b_new, that file is deleted and the path becomes a/b_temp; a plain
            // a/b becomes a/b_temp the same way.
            if (!path.endsWith("_temp"))
            {
                File srcFile = new File(path);
                if (srcFile.exists())
                {
                    srcFile.delete();
                }

                String tempPath = null;
                if (path.endsWith("_new"))
                {
                    tempPath = path.substring(0, path.length() - "_new".length());
                } else
                {
                    tempPath = path;
                }
                tempPath = tempPath + "_temp";

                // Re-keys the registry under its lock, so the old name no longer resolves to this
                // object and the temp name does.
                synchronized (instances)
                {
                    instances.remove(path);
                    instances.put(tempPath, this);
                    path = tempPath;
                }
            } else
            {
                // For a file that is already temp, this writes and flushes zero bytes, closes
                // (which also drops the registry entry) and reports false.
                open(OPEN_MODE_WRITE);
                flushEmpty();
                close();
                return false;
            }

            // ensureFile creates the temp file when it is absent and never returns null, so this
            // is true unless an exception was logged.
            return null != ensureFile();
        } catch (Exception ex)
        {
            PrintLog.e("solvevel", Log.getStackTraceString(ex));
        }

        return false;
    }

    public boolean restoreFromTemp()
    {
        try
        {
            // Expects a _temp suffix; the last five characters are removed to form the
            // destination.
            String dstPath = path.substring(0, path.length() - "_temp".length());
            File dstFile = new File(dstPath);
            // ensureFile first creates an empty temp file when none exists.
            File tmpFile = ensureFile();
            if (tmpFile.exists()) {
                tmpFile.renameTo(dstFile);
            }

            synchronized (instances)
            {
                instances.remove(path);
                instances.put(dstPath, this);
                path = dstPath;
            }

            return true;
        } catch (Exception ex)
        {
            PrintLog.e("solvevel", Log.getStackTraceString(ex));
        }

        return false;
    }

    public String getPath()
    {
        return path;
    }

    public static final int OPEN_MODE_WRITE = 0x01;
    public static final int OPEN_MODE_READ = 0x02;

    public void open(int mode)
    {
        // Mode is a bitmask of OPEN_MODE_WRITE and OPEN_MODE_READ; zero does nothing, and both
        // bits open both streams.
        if(mode!=0)
        {
            lock.lock();
            try
            {
                File file = ensureFile();
                if (file != null)
                {
                    if ((mode & OPEN_MODE_WRITE) != 0)
                    {
                        if (outputStream != null)
                        {
                            outputStream.close();
                        }
                        // Opens in append mode, so a resumed download continues after the bytes
                        // already on disk; any earlier output stream is closed first.
                        outputStream = new FileOutputStream(file, true);
                    }

                    if ((mode & OPEN_MODE_READ) != 0)
                    {
                        if (inputStream != null)
                        {
                            inputStream.close();
                        }
                        // A fresh read stream starts at byte zero and replaces any earlier one.
                        inputStream = new FileInputStream(file);
                    }
                }
            } catch (IOException ex)
            {
                PrintLog.e("solvevel", Log.getStackTraceString(ex));
            } finally
            {
                lock.unlock();
            }
        }
    }

    public void flushEmpty()
    {
        if (outputStream != null)
        {
            lock.lock();

            try
            {
                // The null test is repeated inside the lock because closeStreams may clear the
                // field between the two checks.
                if (outputStream != null)
                {
                    outputStream.write(new byte[0]);
                    outputStream.flush();
                }
            } catch (IOException ex)
            {
                PrintLog.e("solvevel", Log.getStackTraceString(ex));
            } finally
            {
                lock.unlock();
            }
        }
    }

    public void close()
    {
        closeStreams(true);
    }

    public void write(byte[] data, int length)
    {
        if (outputStream != null)
        {
            lock.lock();

            try
            {
                if (outputStream != null)
                {
                    outputStream.write(data, 0, length);
                }
            } catch (IOException ex)
            {
                PrintLog.e("solvevel", Log.getStackTraceString(ex));
            } finally
            {
                lock.unlock();
            }
        }
    }

    public void writeAndFlush(byte[] data, int length)
    {
        if (outputStream != null)
        {
            lock.lock();

            try
            {
                if (outputStream != null)
                {
                    outputStream.write(data, 0, length);
                    outputStream.flush();
                }
            } catch (IOException ex)
            {
                PrintLog.e("solvevel", Log.getStackTraceString(ex));
            } finally
            {
                lock.unlock();
            }
        }
    }

    public void flush()
    {
        if (outputStream != null)
        {
            lock.lock();

            try
            {
                if (outputStream != null)
                {
                    outputStream.flush();
                }
            } catch (IOException ex)
            {
                PrintLog.e("solvevel", Log.getStackTraceString(ex));
            } finally
            {
                lock.unlock();
            }
        }
    }

    // 返回流之前释放锁
    public InputStream openInputStream()
    {
        lock.lock();

        InputStream ret = null;

        // Returns null when deleted; the lock is released before returning in either case.
        if (!deleted)
        {
            if (inputStream == null)
            {
                open(OPEN_MODE_READ);
            }

            // The stream is shared: reads happen after the lock is released, and a later close()
            // or open(OPEN_MODE_READ) closes it under the caller.
            ret = inputStream;
        }

        lock.unlock();

        return ret;
    }

    public int available()
    {
        // With a read stream open, this is the number of bytes still unread from it, not the file
        // length. Otherwise it is the file length, creating an empty file first if needed, or -1
        // after a logged error.
        if (inputStream != null)
        {
            try
            {
                return inputStream.available();
            } catch (IOException ex)
            {
                PrintLog.e("solvevel", Log.getStackTraceString(ex));
            }
        }

        try
        {
            File file = ensureFile();
            if (file != null)
            {
                return (int) file.length();
            }
        } catch (IOException ex)
        {
            PrintLog.e("solvevel", Log.getStackTraceString(ex));
        }

        return -1;
    }

    private void closeStreams(boolean remove)
    {
        try
        {
            lock.lock();

            if (inputStream != null)
            {
                inputStream.close();
                inputStream = null;
            }

            if (outputStream != null)
            {
                outputStream.flush();
                outputStream.close();
                outputStream = null;
            }
        } catch (IOException ex)
        {
            PrintLog.e("solvevel", Log.getStackTraceString(ex));
        } finally
        {
            // With remove set, the registry forgets this path, so the next getInstance for it
            // builds a new object with no open streams.
            if (remove)
            {
                synchronized (instances)
                {
                    instances.remove(path);
                }
            }

            lock.unlock();
        }
    }


    public void delete()
    {
        // Streams are closed first without touching the registry; the entry is removed below
        // whether or not file deletion throws.
        closeStreams(false);

        lock.lock();

        try
        {
            File file = new File(path);
            if (file.exists())
            {
                file.delete();
            }

            deleted = true;
        } finally
        {
            synchronized (instances)
            {
                if (instances.containsKey(path))
                    instances.remove(path);
            }

            lock.unlock();
        }
    }


    private File ensureFile() throws IOException
    {
        File file = new File(path);
        // Parent directories and the empty file are created on demand, so callers such as
        // available() leave a file on disk as a side effect.
        if (!file.getParentFile().exists())
        {
            file.getParentFile().mkdirs();
        }
        if (!file.exists())
        {
            file.createNewFile();
        }

        return file;
    }
}
