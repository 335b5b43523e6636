// Stand-in for CrystalRangeSeekbar's change listener (com.crystal:crystalrangeseekbar 1.1.3),
// which is not served here.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
