// Stand-in for the speech SDK (com.iflytek.*), which no registry serves; see README.
package com.iflytek.param;

public class Params {
}
