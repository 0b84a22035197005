package com.quameno.ocking.model;

import java.io.File;

/**
 * A file in the file picker, with whether the user has ticked it.
 */
public class FileBean {

    private File file;
    private boolean check;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
