// Stand-in for warcar's id.IdGenerator: unique ids (bill ids).
package com.zennerix.warcar.id;

public interface IdGenerator {

    String next();
}
