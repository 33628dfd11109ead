package app.layout.routing;

/**
 * A cell that a found path runs through.
 */
class ResultEntry {

    private final AnchorCandidate candidate;

    ResultEntry(AnchorCandidate candidate) {
        this.candidate = candidate;
    }

    AnchorCandidate getCandidate() {
        return candidate;
    }
}
