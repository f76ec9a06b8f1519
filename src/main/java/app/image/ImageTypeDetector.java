/*
 * Classifies a file as GIF, animated WebP, still WebP or other still image by checking signature
 * bytes among its first 21 bytes, and maps those type codes to names. Read failures fall back to
 * the still-image code.
 */
package app.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ImageTypeDetector {
   private static final int GIF = 1;
   private static final int ANIMATED_WEBP = 2;
   private static final int STILL_IMAGE = 0;
   private static final int STILL_WEBP = 3;

   public static int getImageType(File file) {
      int type = STILL_IMAGE;
      try (FileInputStream fileInputStream = new FileInputStream(file)) {

         // 21 bytes reach index 20, which holds the WebP extended-header flags byte.
         byte[] buffer = new byte[21];
         // read may return fewer bytes than requested, or -1 at end of file, so each check below
         // is guarded by inputLength.
         int inputLength = fileInputStream.read(buffer);

         if (inputLength >= 3 && isGif(buffer)) {
            type = GIF;
         }
         else if (inputLength >= 12 && isWebp(buffer)) {
            // To assert that the WebP is animated WebP
            if (inputLength >= 17 && isExtendedWebp(buffer)) {
               // Animated WEBP check
               if ((buffer[20] & 2) != 0) {
                  type = ANIMATED_WEBP;
               }
               else {
                  type = STILL_WEBP;
               }
            }
            // Animated WEBP needs |inputLength| enough to check if it's animated
            else {
               // Simple WebP without a VP8X chunk, or a file too short to show the chunk tag,
               // counts as still.
               type = STILL_WEBP;
            }
         }
      }
      catch (IOException e) {
         // An IOException, including a missing file, leaves type at STILL_IMAGE.
         e.printStackTrace();
      }
      return type;
   }

   private static boolean isExtendedWebp(byte[] data) {
      return data[12] == 'V' && data[13] == 'P' && data[14] == '8' && data[15] == 'X';
   }

   private static boolean isGif(byte[] data) {
      return data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
   }

   private static boolean isWebp(byte[] data) {
      return data[0] == 'R'
            && data[1] == 'I'
            && data[2] == 'F'
            && data[3] == 'F'
            && data[8] == 'W'
            && data[9] == 'E'
            && data[10] == 'B'
            && data[11] == 'P';
   }

   public static String getTypeName(int type) {
      switch (type) {
         case GIF:
            return "GIF";
         case ANIMATED_WEBP:
            return "ANIMATED_WEBP";
         case STILL_WEBP:
            return "STILL_WEBP";
         case STILL_IMAGE:
         // Unknown codes are also named STILL_IMAGE.
         default:
            return "STILL_IMAGE";
      }
   }


}
