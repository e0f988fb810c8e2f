package container

/** A host that offers its pages more than the container state; the pages only check for it. */
interface ExtraCallbacks
