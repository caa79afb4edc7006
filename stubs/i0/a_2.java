/*
 * Stand-in for the ads listener handed to p0.b_2 (an ad service that is not here).
 */
package i0;

public class a_2 {
}
