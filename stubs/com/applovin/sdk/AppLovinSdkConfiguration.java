// Stand-in for AppLovin MAX's AppLovinSdkConfiguration: what initialization hands back.
package com.applovin.sdk;

/**
 * Empty here, unlike the SDK's configuration.
 */
public class AppLovinSdkConfiguration {
}
