// Stand-in for Firebase JobDispatcher's JobParameters (com.firebase.jobdispatcher, not served by
// Maven Central): what a started job is told about itself.
package com.firebase.jobdispatcher;

public interface JobParameters {

    String getTag();
}
