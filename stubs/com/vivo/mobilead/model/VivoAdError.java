// Stand-in for the VIVO ad SDK's ad error.
package com.vivo.mobilead.model;

public class VivoAdError {
}
