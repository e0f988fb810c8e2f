package container

/** A host that hears when one of its pages changes how it wants the host to look. */
interface FragmentCallbacks {
    fun onContainerStateChanged(page: String, state: ContainerState)
}
