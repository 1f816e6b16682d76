/*
 * File helpers on plain java.io paths: reading a whole text file in a given charset, deleting a
 * file or directory tree, creating a file along with its parent directories, and overwriting a
 * file with a string. Read and write failures surface as a RuntimeException wrapping the
 * IOException, while createFile prints the error and returns false.
 */
package com.torbeno.android.hotshop.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {

    /**
     * Returns null when the path is not a regular file. Lines are joined with a CR LF pair; the
     * separator is added only once content is non-empty, so leading empty lines leave no trace.
     */
    public static StringBuilder readFile(String File, String CharsetName) {
        File file = new File(File);
        StringBuilder fileContent = new StringBuilder("");
        if (!file.isFile()) {
            return null;
        }

        BufferedReader reader = null;
        try {
            InputStreamReader is = new InputStreamReader(new FileInputStream(file), CharsetName);
            reader = new BufferedReader(is);
            String line = null;
            while ((line = reader.readLine()) != null) {
                if (!fileContent.toString().equals("")) {
                    fileContent.append("\r\n");
                }
                fileContent.append(line);
            }
            return fileContent;
        }
        catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    throw new RuntimeException("IOException occurred. ", e);
                }
            }
        }
    }

    /**
     * Empty names and missing paths count as success. Results of deleting children are not
     * checked; the directory's own delete decides the result, which is false if anything inside
     * remained.
     */
    public static boolean deleteRecursively(final String fileName) {
        boolean success = true;

        if (!StringUtils.isEmpty(fileName)) {
            File fileToDeal = new File(fileName);
            if (fileToDeal.exists()) {
                if (fileToDeal.isFile()) {
                    success = fileToDeal.delete();
                }
                else if (fileToDeal.isDirectory()) {
                    File files[] = fileToDeal.listFiles();
                    for (File f : files) {
                        if (f.isFile()) {
                            f.delete();
                        }
                        else if (f.isDirectory()) {
                            deleteRecursively(f.getAbsolutePath());
                        }
                    }
                    success = fileToDeal.delete();
                }
                else {
                    success = false;
                }
            }
        }

        return success;
    }

    public static boolean createFile(final String fileName) {
        boolean success = false;

        if (!StringUtils.isBlank(fileName)) {
            File fileToDeal = new File(fileName);
            // An existing path, file or directory, counts as success without further checks.
            if (fileToDeal.exists()) {
                success = true;
            }
            else {

                boolean dir_exists = true;

                try {
                    String fileDir = null;
                    if (StringUtils.isBlank(fileName)) {
                        fileDir = fileName;
                    }
                    else {
                        int pos = fileName.lastIndexOf(File.separator);
                        fileDir = pos == -1 ? "" : fileName.substring(0, pos);
                    }

                    if (StringUtils.isBlank(fileDir)) {
                        dir_exists = false;
                    }
                    else {
                        fileDir = !fileDir.endsWith(File.separator) ? 
                                (fileDir + File.separator) : fileDir;

                        File dir = new File(fileDir);
                        dir_exists = dir.exists() && dir.isDirectory() ? true
                                                   : dir.mkdirs();
                    }

                    if (dir_exists) {
                        success = fileToDeal.createNewFile();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        return success;
    }

    /**
     * Opens in overwrite mode, replacing any previous content; success is true only when write and
     * close both finish.
     */
    public static boolean writeFile(String File, String strContent) {
        boolean success = false;

        FileWriter fw = null;
        try {

            fw = new FileWriter(File, false);
            fw.write(strContent);
            fw.close();
            success = true;
        }
        catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        }
        finally {
            if (fw != null) {
                try {
                    fw.close();
                }
                catch (IOException e2) {
                    throw new RuntimeException("IOException occurred. ", e2);
                }
            }
        }

        return success;
    }

}
