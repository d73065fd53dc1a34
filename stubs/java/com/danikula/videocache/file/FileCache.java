// Stand-in for AndroidVideoCache: a url's bytes on disk, appended while downloading ("<name>.download"), renamed when complete.
package com.danikula.videocache.file;

import com.danikula.videocache.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileCache {
    static final String TEMP_POSTFIX = ".download";

    private final File completeFile;
    private final DiskUsage diskUsage;
    private File file;
    private RandomAccessFile data;

    public FileCache(File file, DiskUsage diskUsage) throws ProxyCacheException {
        this.completeFile = file;
        this.diskUsage = diskUsage;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("can't create " + dir);
            }
            boolean completed = file.exists();
            this.file = completed ? file : new File(file.getParentFile(), file.getName() + TEMP_POSTFIX);
            this.data = new RandomAccessFile(this.file, completed ? "r" : "rw");
            if (completed) {
                diskUsage.touch(file);
            }
        } catch (IOException e) {
            throw new ProxyCacheException("Error using file " + file, e);
        }
    }

    public synchronized long available() throws ProxyCacheException {
        try {
            return data.length();
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading length of " + file, e);
        }
    }

    public synchronized int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            data.seek(offset);
            return data.read(buffer, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading " + file, e);
        }
    }

    public synchronized void append(byte[] buffer, int length) throws ProxyCacheException {
        try {
            if (isCompleted()) {
                throw new ProxyCacheException("Cache " + file + " is completed");
            }
            data.seek(data.length());
            data.write(buffer, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error writing " + file, e);
        }
    }

    public synchronized void complete() throws ProxyCacheException {
        if (isCompleted()) {
            return;
        }
        try {
            data.close();
            if (!file.renameTo(completeFile)) {
                throw new IOException("can't rename " + file + " to " + completeFile);
            }
            file = completeFile;
            data = new RandomAccessFile(file, "r");
            diskUsage.touch(file);
        } catch (IOException e) {
            throw new ProxyCacheException("Error completing " + file, e);
        }
    }

    public synchronized boolean isCompleted() {
        return file.equals(completeFile);
    }

    public synchronized File getFile() {
        return file;
    }

    /**
     * A failure to close is only printed here, and the file is not touched. AndroidVideoCache's
     * FileCache also touches the file in its DiskUsage on close and turns a failure into a
     * ProxyCacheException.
     */
    public synchronized void close() {
        try {
            data.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
