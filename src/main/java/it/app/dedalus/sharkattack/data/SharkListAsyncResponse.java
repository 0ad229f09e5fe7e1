package it.app.dedalus.sharkattack.data;

import java.util.ArrayList;

/**
 * Interface to handle when it finished fetch data
 */

public interface SharkListAsyncResponse {
    /**
     * Receives the fetched list once loading finishes.
     */
    void processFinish(ArrayList<Shark> output);
}
