package app.assetpack.impl;

import java.util.regex.Pattern;

public final class Patterns {
  /** Names of the checkpoint files an extraction leaves: a number, then -NAM or -LFH, then .dat. */
  public static final Pattern pattern = Pattern.compile("[0-9]+-(NAM|LFH)\\.dat");
}
