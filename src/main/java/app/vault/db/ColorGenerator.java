/*
 * Returns a colour drawn at random from a fixed array; DEFAULT shares one generator over ten
 * opaque colours.
 */
package app.vault.db;

import java.util.Random;

/**
 * Picks background colours for the contact list's letter avatars.
 */
public class ColorGenerator {
    public static final ColorGenerator DEFAULT = new ColorGenerator(new int[]{
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff7986cb, 0xff4fc3f7,
            0xff4db6ac, 0xff81c784, 0xffffb74d, 0xffa1887f, 0xff90a4ae});

    private final int[] colors;
    private final Random random = new Random();

    public ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        // nextInt(n) gives 0 to n-1, so every index is in range; an empty array makes nextInt
        // throw IllegalArgumentException.
        return colors[random.nextInt(colors.length)];
    }
}
