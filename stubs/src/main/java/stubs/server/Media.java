/*
 * Part of the small working replacement of the app's server for local runs and tests (see
 * StubServer). Makes the media it serves: small PNG images (covers, pictures, portraits and the
 * captcha digits, encoded here with java.util.zip), a tiny MP4 container for videos, and reads the
 * size of an uploaded PNG or JPEG.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {

    private Media() {
    }

    /** 5x7 bitmaps of the digits 0-9, one string of 35 cells per digit. */
    private static final String[] DIGITS = {
            "01110100011001110101110011000101110", "00100011000010000100001000010001110",
            "01110100010000100010001000100011111", "11111000100010000010000011000101110",
            "00010001100101010010111110001000010", "11111100001111000001000011000101110",
            "00110010001000011110100011000101110", "11111000010001000100010000100001000",
            "01110100011000101110100011000101110", "01110100011000101111000010001001100"};

    /** A plain picture in a colour taken from the name, with a lighter diagonal band. */
    static byte[] picture(String name, int w, int h) {
        int rgb = 0x404040 | (name.hashCode() & 0x7f7f7f);
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean band = Math.abs(x * h / Math.max(w, 1) - y) < h / 8 + 1;
                px[y * w + x] = band ? (rgb | 0x202020) + 0x101010 & 0xffffff : rgb;
            }
        }
        return png(w, h, px);
    }

    /** The captcha image: the code's digits drawn 4x, jittered, over noise. */
    static byte[] captcha(String code, Random random) {
        int scale = 4, w = code.length() * 7 * scale + 2 * scale, h = 11 * scale;
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) px[i] = 0xf0f0f0 - (random.nextInt(3) == 0 ? 0x202020 : 0);
        for (int d = 0; d < code.length(); d++) {
            String cells = DIGITS[code.charAt(d) - '0'];
            int ox = scale + d * 7 * scale + random.nextInt(scale), oy = 2 * scale + random.nextInt(scale) - scale / 2;
            int colour = random.nextInt(0x80) << 16 | random.nextInt(0x80) << 8 | random.nextInt(0x80);
            for (int i = 0; i < 35; i++) {
                if (cells.charAt(i) != '1') continue;
                for (int yy = 0; yy < scale; yy++)
                    for (int xx = 0; xx < scale; xx++) {
                        int x = ox + (i % 5) * scale + xx, y = oy + (i / 5) * scale + yy;
                        if (x >= 0 && y >= 0 && x < w && y < h) px[y * w + x] = colour;
                    }
            }
        }
        return png(w, h, px);
    }

    /** Encodes 0xRRGGBB pixels as an 8-bit RGB PNG. */
    static byte[] png(int w, int h, int[] px) {
        byte[] raw = new byte[h * (w * 3 + 1)];
        int p = 0;
        for (int y = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                raw[p++] = (byte) (c >> 16);
                raw[p++] = (byte) (c >> 8);
                raw[p++] = (byte) c;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8;
        ihdr[9] = 2;
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    /** A tiny MP4 container: an ftyp box and an empty mdat box. */
    static byte[] video() {
        return new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'm', 'd', 'a', 't'};
    }

    /** Width and height of a PNG or JPEG, or null for other data. */
    static int[] size(byte[] b) {
        if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return new int[]{readInt(b, 16), readInt(b, 20)};
        }
        if (b.length > 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            int p = 2;
            while (p + 9 < b.length && (b[p] & 0xff) == 0xff) {
                int marker = b[p + 1] & 0xff, len = (b[p + 2] & 0xff) << 8 | (b[p + 3] & 0xff);
                if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                    return new int[]{(b[p + 7] & 0xff) << 8 | (b[p + 8] & 0xff), (b[p + 5] & 0xff) << 8 | (b[p + 6] & 0xff)};
                }
                p += 2 + len;
            }
        }
        return null;
    }

    private static int readInt(byte[] b, int off) {
        return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
    }

    static String mimeOf(String name, byte[] data) {
        String n = name.toLowerCase();
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (data != null && data.length > 8) {
            if ((data[0] & 0xff) == 0x89 && data[1] == 'P') return "image/png";
            if ((data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) return "image/jpeg";
            if (data[4] == 'f' && data[5] == 't' && data[6] == 'y' && data[7] == 'p') return "video/mp4";
        }
        return "application/octet-stream";
    }
}
