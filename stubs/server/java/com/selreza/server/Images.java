// Replacement for the app's backend: the images it names, made in code as small solid pictures
// (no image files are shipped).
package com.selreza.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/** /img/<name>.png (or .jpg/.jpeg): a 64x64 picture in one colour taken from the name. */
final class Images {
    private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Images() {
    }

    /** The encoded picture, or null for a name that is not an image. */
    static byte[] get(String name) {
        String format = name.endsWith(".png") ? "png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "jpg" : null;
        if (format == null || name.contains("/")) {
            return null;
        }
        return CACHE.computeIfAbsent(name, n -> make(n, format));
    }

    /** Keeps an uploaded picture, served from then on under its name. */
    static void put(String name, byte[] bytes) {
        CACHE.put(name, bytes);
    }

    private static byte[] make(String name, String format) {
        int h = name.hashCode();
        // keep the colour mid-bright so it shows on light and dark screens
        int rgb = (0x40 + (h & 0x7f)) << 16 | (0x40 + (h >> 8 & 0x7f)) << 8 | (0x40 + (h >> 16 & 0x7f));
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
