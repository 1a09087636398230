// Stand-in for the Kepler SDK's KeplerAttachParameter: the plugin only creates it and hands it on.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
