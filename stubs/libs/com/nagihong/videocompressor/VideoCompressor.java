// Stand-in for VideoCompressor (com.nagihong.videocompressor): it is not served here, and no video
// codec is rebuilt. "Compressing" copies the file unchanged.
package com.nagihong.videocompressor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class VideoCompressor {

    /** Writes the video at input to output; true when output holds it. */
    public boolean compressVideo(String input, String output) {
        try {
            File in = new File(input);
            File out = new File(output);
            if (!in.isFile()) {
                return false;
            }
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            Files.copy(in.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
