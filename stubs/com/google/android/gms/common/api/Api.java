// Stand-in for Google Play services (not served here): a service that a client can use.
package com.google.android.gms.common.api;

public final class Api {
}
