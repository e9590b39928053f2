/*
 * Produces a random permutation of the indexes 0 to n - 1.
 */
package net.privofen.mylibrary.util;

import java.util.Random;

public class ListRandom {

    /**
     * A random order of 0 .. n - 1, each index once.
     */
    public int[] randomArr(int n) {
        int[] k = new int[n];
        for (int i = 0; i < n; i++) {
            k[i] = i;
        }
        Random random = new Random();
        // Fisher-Yates: each step swaps slot i with a random slot in 0..i, so every order is
        // equally likely. For n of 0 or 1 the loop never runs.
        for (int i = n - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = k[i];
            k[i] = k[j];
            k[j] = t;
        }
        return k;
    }
}
