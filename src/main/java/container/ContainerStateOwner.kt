package container

/** A page that tells its host how it wants the host to look. */
interface ContainerStateOwner {
    fun getContainerState(): ContainerState
}
