/*
 * Koin definition function for PaymentSession, which ServicesModule registers as a factory. It
 * takes the owning AppCompatActivity from the caller's parameters and resolves WalletService from
 * the scope without parameters. The owner is wrapped in ProfileFactory2 and passed as the
 * parameter source when resolving IntentLauncher, so that definition receives the owner. It
 * returns a new PaymentSession built from the two services.
 */
package app.di;

import d.m.a.c.intents.IntentLauncher;
import app.payment.PaymentSession;
import app.payment.WalletService;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class PaymentSessionDefinition extends Lambda implements Function2 {
    /**
     * Stateless shared instance that ServicesModule installs as the PaymentSession definition.
     */
    public static final PaymentSessionDefinition INSTANCE = new PaymentSessionDefinition();

    public PaymentSessionDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object receiver, Object parameters) {
        Scope scope = (Scope) receiver;
        DefinitionParameters definitionParameters = (DefinitionParameters) parameters;
        // The first definition parameter must be the owner of type AppCompatActivity; any other value fails this
        // cast.
        AppCompatActivity owner = (AppCompatActivity) definitionParameters.component1();
        // Resolved without parameters, unlike IntentLauncher below.
        WalletService walletService =
                (WalletService) scope.get(Reflection.getOrCreateKotlinClass(WalletService.class), null, null);
        // The owner is handed on to the IntentLauncher resolution below.
        ProfileFactory2 ownerParameters = new ProfileFactory2(owner);
        IntentLauncher intentLauncher =
                (IntentLauncher) scope.get(Reflection.getOrCreateKotlinClass(IntentLauncher.class), null, ownerParameters);
        return new PaymentSession(walletService, intentLauncher);
    }
}
