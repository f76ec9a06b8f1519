/*
 * Callback that receives the current boolean value when it changes.
 */
package ad.mediation;

public interface FlagListener {

    void onChanged(boolean currentValue);
}
