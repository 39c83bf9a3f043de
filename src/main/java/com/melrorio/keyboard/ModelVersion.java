package com.melrorio.keyboard;

/**
 * Version of the model.
 *
 * The version of this model determines the interpolation algorithm.
 */
public class ModelVersion {

  /** Use a lookup for exact matches */
  final static int LOOKUP=1;

  /** Use linear interpolation for backing off unseen items */
  final static int LINEAR_BACKOFF_INTERPOLATION=2;


}
