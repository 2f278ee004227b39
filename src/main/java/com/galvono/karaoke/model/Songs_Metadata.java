/*
 * Declares no fields or methods and carries no data.
 */
package com.galvono.karaoke.model;

public class Songs_Metadata {
}
