package jc;

import kc.f_2;
import kc.h_2;
import kc.i_2;
import kc.l_2;

/**
 * Subclasses supply field and unit support, with and plus. Both minus forms come from plus or from
 * the amount.
 */
public abstract class b_2 extends c_2
    implements kc.d_2 {
  @Override
  abstract public boolean isSupported(i_2 field);

  @Override
  abstract public boolean isSupported(l_2 unit);

  @Override
  abstract public long getLong(i_2 field);

  /**
   * The adjuster and amount overloads hand off to the argument, so the argument decides the
   * result.
   */
  @Override
  public kc.d_2 with(f_2 adjuster) {
    return adjuster.adjustInto(this);
  }

  @Override
  abstract public kc.d_2 with(i_2 field, long newValue);

  @Override
  abstract public kc.d_2 plus(long amountToAdd, l_2 unit);

  @Override
  public kc.d_2 plus(h_2 amountToAdd) {
    return amountToAdd.addTo(this);
  }

  @Override
  public kc.d_2 minus(h_2 amount) {
    return amount.subtractFrom(this);
  }

  @Override
  abstract public long until(kc.d_2 endExclusive, l_2 unit);

  /**
   * For example, minus(Long.MIN_VALUE) adds Long.MAX_VALUE and then 1, which is 2^63 units in
   * total.
   */
  @Override
  public kc.d_2 minus(long amountToSubtract, l_2 unit) {
    // -Long.MIN_VALUE overflows, so subtract in two steps
    return amountToSubtract == Long.MIN_VALUE ?
        plus(Long.MAX_VALUE, unit).plus(1, unit) : plus(-amountToSubtract, unit);
  }
}
