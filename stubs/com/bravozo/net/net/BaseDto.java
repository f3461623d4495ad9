// Stand-in for the backend library's BaseDto: carries the application code sent to the servers.
package com.bravozo.net.net;

public class BaseDto {
    public String application = "worldpano";
}
