package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK (no ad server here, see stub.AdServer). */
public interface Ad {
}
