// Stand-in for Fetch2's Priority (the library is not served): higher runs first among queued
// downloads.
package com.tonyodev.fetch2;

public enum Priority {
    LOW, NORMAL, HIGH
}
