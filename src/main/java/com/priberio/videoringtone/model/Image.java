package com.priberio.videoringtone.model;

import java.util.ArrayList;

/**
 * One media folder and the paths of its files.
 */
public class Image {
    private String folderNam;
    private ArrayList<String> allPath = new ArrayList<>();

    public String getFolderNam() {
        return folderNam;
    }

    public void setFolderNam(String folderNam) {
        this.folderNam = folderNam;
    }

    public ArrayList<String> getAllPath() {
        return allPath;
    }

    public void setAllPath(ArrayList<String> allPath) {
        this.allPath = allPath;
    }
}
