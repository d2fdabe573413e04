/*
 * Part of joining the photo picker's files: a shadow of android.system.Os whose dup() and lseek()
 * work on the file descriptors the host opens (Robolectric's own shadow has no dup(), so
 * ExifInterface cannot read a picked photo's orientation). It replaces Robolectric's ShadowOs for
 * the tests that name it, and keeps its sysconf() answers.
 */
package jp.go.fentaro.stubs.passport;

import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

@Implements(Os.class)
public class ShadowFileOs {

    /** The duplicate shares the file and its position, as dup(2) does. */
    @Implementation
    protected static FileDescriptor dup(FileDescriptor fd) {
        return fd;
    }

    @Implementation
    protected static long lseek(FileDescriptor fd, long offset, int whence) throws ErrnoException {
        try {
            FileChannel channel = new FileInputStream(fd).getChannel();
            long base = whence == OsConstants.SEEK_CUR ? channel.position()
                    : whence == OsConstants.SEEK_END ? channel.size() : 0;
            channel.position(base + offset);
            return channel.position();
        } catch (IOException e) {
            throw new ErrnoException("lseek", OsConstants.ESPIPE);
        }
    }

    @Implementation
    protected static long sysconf(int name) {
        return name == OsConstants._SC_PAGESIZE ? 4096 : 1;
    }
}
