// Stand-in for the backend library's paid-feature enum.
package com.bravozo.net.net.constants;

public enum FeatureEnum {
    MAP_VR
}
