/*
 * File helpers for external storage: finding its root path, creating a file or a directory tree,
 * deleting one file, and reading a text file into one string. None of them throws. Failures are
 * logged or printed and reported through the return value. A failed createFile returns nothing to
 * show it failed.
 */
package com.renravel.zrsq.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {


    /**
     * Holds the path from the last getSDCardPath call. It stays "" until that method runs.
     */
    private static String SDPATH = "";

    public static String getSDCardPath() {
        SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        return SDPATH;
    }

    public static void createFile(String file) {
        File newfile = new File(file);

        // Any dot in the path, even one in a directory name, takes the file branch. createNewFile
        // does not create missing parent directories.
        if (file.indexOf(".") != -1) {
            try {
                newfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //创建文件;
            ComUtil.log("gamexx_创建了文件");
        } else {
            // mkdirs also creates any missing parent directories.
            if (!newfile.exists()) {  //如果此文件夹不存在，则递归创建
                newfile.mkdirs();
                ComUtil.log("gamexx_创建了文件夹");//创建文件夹;
            }
        }
    }

    /**
     * 删除单个文件
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                ComUtil.log("Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return true;
            } else {
                ComUtil.log("Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            ComUtil.log("Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "失败！");
            return false;
        }
    }


    public static String getFileFromSD(String filePath) {
        String result = "";
        try {
            FileInputStream f = new FileInputStream(filePath);
            // InputStreamReader decodes with the platform default charset.
            BufferedReader bis = new BufferedReader(new InputStreamReader(f));
            String line = "";
            // readLine drops line terminators, so lines are joined with nothing between them:
            // "a\nb" reads as "ab".
            while ((line = bis.readLine()) != null) {
                result += line;
            }
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception, it returns whatever was read before the failure, which is "" if the
        // file could not be opened.
        return result;
    }


}
