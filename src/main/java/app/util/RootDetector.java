/*
 * Decides whether the device looks rooted using three checks in order, returning true at the first
 * hit. The checks are a decoded marker inside Build.TAGS, the existence of any of ten decoded file
 * paths, and whether a two-part decoded command prints at least one line. An exception during the
 * file checks is printed, and detection moves on to the command.
 */
package app.util;

import android.os.Build;

import codec.StringDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootDetector {
    public static boolean isRooted() {
        if (Build.TAGS!=null) {
            if (Build.TAGS.contains(StringDecoder.decode(new byte[] {}, "")))
                return true;
        }

        String[] paths = {StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""),StringDecoder.decode(new byte[] {}, ""),StringDecoder.decode(new byte[] {}, ""),
                StringDecoder.decode(new byte[] {}, ""),StringDecoder.decode(new byte[] {}, ""),StringDecoder.decode(new byte[] {}, ""),StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, ""),
                StringDecoder.decode(new byte[] {}, "") };
        try {
            for (String path : paths) {
                if (new File(path).exists())
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result from a failed start, or an empty output, both fall through to false.
        ArrayList<String> localStringList = execCommandLines(new String[] { StringDecoder.decode(new byte[] {}, ""), StringDecoder.decode(new byte[] {}, "") });
        if ((localStringList != null) && (localStringList.size() > 0))
            return true;

        return false;

    }



    /**
     * Runs the command array and collects its standard output line by line until end of stream.
     * Returns null only when the process cannot be started; a read error is printed and the lines
     * read so far are returned. Standard error is not read, and nothing is written to the process
     * input.
     */
    private static ArrayList<String> execCommandLines(String[] commands)
    {
        ArrayList<String> fullResponse = new ArrayList<String>();
        Process localProcess = null;
        try {
            localProcess = Runtime.getRuntime().exec(commands);
        } catch (Exception e) {
            return null;
        }
        BufferedWriter in = new BufferedWriter(
                new OutputStreamWriter(localProcess.getOutputStream()));
        BufferedReader out = new BufferedReader(new InputStreamReader(
                localProcess.getInputStream()));
        String line = null;
        try {
            while ((line = out.readLine()) != null) {

                fullResponse.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // destroy also closes the process's streams under the reader and the writer
            localProcess.destroy();
        }
        return fullResponse;

    }
}
