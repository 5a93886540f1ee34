package com.miretra.security;

import java.util.Date;

/**
 * The expiry date of a licence.
 */
public class ExpDate {

  private final Date date;

  public ExpDate(Date date) {
    this.date = date;
  }

  public Date getDate() {
    return date;
  }
}
