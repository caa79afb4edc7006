/*
 * Stand-in for the ads listener handed to AdsBuilder (an ad service that is not here).
 */
package ads;

public class AdsListener {
}
