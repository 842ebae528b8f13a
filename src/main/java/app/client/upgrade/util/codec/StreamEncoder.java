package app.client.upgrade.util.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * This class defines the methods necessary for turning binary buffers into ASCII Strings by encoding binary streams.
 */
public abstract class StreamEncoder {
   protected PrintStream output;

   protected void encodeStart(OutputStream output) throws IOException {
      this.output = new PrintStream(output);
   }

   protected void encodeEnd(OutputStream output) throws IOException {
   }

   protected void encodeBufferStart(OutputStream output, int length) throws IOException {
   }

   protected void encodeBufferEnd(OutputStream output) throws IOException {
      this.output.println();
   }

   protected abstract int getBytesPerLine();

   /**
    * Returns the number of bytes read into the buffer per pass of this encoding.
    */
   protected abstract int getBytesPerAtom();

   /** This method encodes length bytes of raw data starting at offset. */
   protected abstract void encodeLine(OutputStream output, byte line[], int offset, int length) throws IOException;

   /** Reads out an atomBuffer. Returns number of bytes read */
   protected int readBytes(InputStream input, byte buffer[]) throws IOException {
      for (int i = 0; i < buffer.length; ++i) {
         int b = input.read();
         if (b == -1) {
            return i;
         }

         buffer[i] = (byte) b;
      }

      return buffer.length;
   }

   /* Encode the input stream in and write the result to the
    * OutputStream out.
    */
   public void encode(InputStream in, OutputStream out) throws IOException {
      int i;
      byte buffer[] = new byte[getBytesPerAtom()];

      encodeStart(out);

      while (true) {
         int numBytes = readBytes(in, buffer);
         if (numBytes == 0) {
            break;
         }

         encodeBufferStart(out, numBytes);

         // encode buffer
         for (i = 0; i < numBytes; i += getBytesPerLine()) {
            if ((i + getBytesPerLine()) <= numBytes) {
               encodeLine(out, buffer, i, getBytesPerLine());
            } else {
               encodeLine(out, buffer, i, numBytes - i);
            }
         }

         // if we didn't read the amount of bytes we wanted to, we've reached the end of the input
         if (numBytes < getBytesPerAtom()) {
            break;
         }

         encodeBufferEnd(out);
      }

      encodeEnd(out);
   }

   /* Encode the buffer in and return
    * the result as a String.
    * @param buffer Data to be encoded
    * @return String containing the encoded data
    */
   public String encodeToString(byte buffer[]) {
      ByteArrayOutputStream outstream = new ByteArrayOutputStream();
      ByteArrayInputStream instream = new ByteArrayInputStream(buffer);

      try {
         encode(instream, outstream);
         return outstream.toString("8859_1"); // use 1-1 mapping
      } catch (Exception e) {
         throw new Error("CharacterEncoder.encode internal error");
      }
   }
}
