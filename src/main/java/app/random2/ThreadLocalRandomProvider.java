/*
 * Supplies the calling thread's ThreadLocalRandom as this RandomSource's Random, checking that it
 * is not null before returning it.
 */
package app.random2;

import checks.Preconditions;

import app.random.RandomSource;

import java.util.Random;

public final class ThreadLocalRandomProvider extends RandomSource {
    @Override
     public Random getRandom(){
        java.util.Random value = java.util.concurrent.ThreadLocalRandom.current();
        Preconditions.checkNotNull(value, "current(...)");
        return value;
    }
}
