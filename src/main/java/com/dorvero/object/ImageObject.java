package com.dorvero.object;

/**
 * Reply type of GetImageAPI, which nothing calls; no field is read.
 */
public class ImageObject {
}
