/*
 * Generates pseudo-random doubles in [0, 1) by subtracting entries of a 97-value ring modulo 1 and
 * then subtracting a separate carry sequence. init fills the ring from four integer seeds, given
 * directly or derived from the current time, and must run before get, as both constructors ensure.
 */
package com.miretra.security;

class RandomGenerator {
  private int index;

  private double[] state;

  private double carry;

  /**
   * Initializes the random number generator with seed values based on the
   * System.currentTimeMillis() value.
   */
  public RandomGenerator() {
    state = new double[97];
    long ctm = System.currentTimeMillis();
    long t = ctm / 1000;
    int one = (int) (t / 17);
    int two = (int) (t % 1017);
    int thr = (int) (ctm / 23);
    int four = (int) (ctm % 2023);
    init(one, two, thr, four);
  }

  /**
   * initialize with 4 seed values
   */
  public RandomGenerator(int one, int two, int thr, int four) {
    state = new double[97];
    init(one, two, thr, four);
  }

  /**
   * Returns the next random value between 0 and 1.
   */
  public double get() {
    // Combines the current entry with the one 33 positions further along the ring, stores the
    // difference back and moves the index down, wrapping from 0 to 96.
    double frac = state[this.index] - state[(this.index + 33) % 97];
    if (frac < 0.0) {
      frac += 1.0;
    }
    state[this.index--] = frac;
    if (this.index < 0) {
      this.index = 96;
    }
    carry -= 0.45623308420181274d;
    if (carry < 0.0) {
      carry += 0.9999998211860657d;
    }
    frac -= carry;
    if (frac < 0.0) {
      frac += 1.0;
    }
    return frac;
  }

  public void init(int one, int two, int thr, int four) {
    this.index = 96;
    for (int ii = 0; ii < 97; ii++) {
      double acc = 0.0;
      double scl = 0.5;
      for (int jj = 0; jj < 24; jj++) {
        // Evaluates left to right as ((one * two) % 179 * thr) % 179; each of the 24 steps decides
        // one bit, adding 0.5, 0.25 and so on, so every entry lies in [0, 1).
        int nxt = one * two % 179 * thr % 179;
        one = two;
        two = thr;
        thr = nxt;
        four = (four * 53 + 1) % 169;
        if ((four * nxt % 64) >= 32) {
          acc += scl;
        }
        scl /= 2.0;
      }
      state[ii] = acc;
    }
    carry = 0.021602869033813477d;
  } // init
}
