// Stand-in for the Facebook Audience Network SDK's Ad: the type passed to ad listeners.
// Not the real library.
package com.facebook.ads;

public interface Ad {
}
