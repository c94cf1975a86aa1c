/*
 * Exposes the credentials store as a suspend function returning the first credentials value its
 * flow emits.
 */
package com.obroren.player

import com.obroren.player.data.Credentials
import com.obroren.player.data.CredentialsStore
import kotlinx.coroutines.flow.first

class SavedCredentialsLoader(
    private val credentialsStore: CredentialsStore,
) : suspend () -> Credentials? {
    override suspend fun invoke(): Credentials? = credentialsStore.credentialsFlow.first()
}
