package com.example.paidkyb.util;

import java.util.Random;

public class LoadingText {

    private static final Random RANDOM = new Random();

    /** A random int from min to max, both included. */
    public static int randInt(int min, int max) {
        return RANDOM.nextInt(max - min + 1) + min;
    }
}
