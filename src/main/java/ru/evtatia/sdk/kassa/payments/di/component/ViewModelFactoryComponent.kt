/*
 * Hand-builds the SDK's dependency graph for view models in the style of Dagger's generated code:
 * each dependency is a Factory or Provider, and most are wrapped in DoubleCheck so the object
 * behind them is created once, on the first get(), and then reused. Constructor arguments and the
 * parent PaymentsComponent's providers feed the property initializers. These run top to bottom, so
 * each property can use only the ones declared above it. A provider stored in a property and
 * handed to several consumers gives all of them one instance, while a provider created inline
 * serves only its single consumer. The graph ends in four sub-components (tokenize, user auth,
 * payment auth and unbind), which createViewModelFactory puts into a keyed map behind one
 * ViewModelProvider.Factory.
 */
package ru.evtatia.sdk.kassa.payments.di.component

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelKeyedFactory
import androidx.lifecycle.ViewModelProvider
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import dagger.internal.InstanceFactory
import dagger.internal.MapBuilder
import dagger.internal.Preconditions
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentParameters
import ru.evtatia.sdk.kassa.payments.checkoutParameters.UiParameters
import ru.evtatia.sdk.kassa.payments.contract.PaymentContractInteractor
import ru.evtatia.sdk.kassa.payments.contract.PaymentContractViewModelFactory
import ru.evtatia.sdk.kassa.payments.contract.di.ContractAuthFactory
import ru.evtatia.sdk.kassa.payments.contract.di.ContractDependencies
import ru.evtatia.sdk.kassa.payments.contract.di.ContractInteractorFactory
import ru.evtatia.sdk.kassa.payments.contract.di.ContractRepositoryFactory
import ru.evtatia.sdk.kassa.payments.contract.di.ContractTokenizeFactory
import ru.evtatia.sdk.kassa.payments.di.PaymentsDependencies
import ru.evtatia.sdk.kassa.payments.di.PaymentsDependenciesFactory
import ru.evtatia.sdk.kassa.payments.di.module.ConfigModule
import ru.evtatia.sdk.kassa.payments.di.module.ContextModule
import ru.evtatia.sdk.kassa.payments.di.module.ContractModule
import ru.evtatia.sdk.kassa.payments.di.module.NetworkModule
import ru.evtatia.sdk.kassa.payments.di.module.PaymentAuthModule
import ru.evtatia.sdk.kassa.payments.di.module.PaymentInfoModule
import ru.evtatia.sdk.kassa.payments.di.module.PaymentOptionListInteractorFactory
import ru.evtatia.sdk.kassa.payments.di.module.PaymentOptionModule
import ru.evtatia.sdk.kassa.payments.di.module.SberPayModule
import ru.evtatia.sdk.kassa.payments.di.module.TokenizeModule
import ru.evtatia.sdk.kassa.payments.di.module.UnbindModule
import ru.evtatia.sdk.kassa.payments.di.module.UserAuthModule
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthAnalyticsModule
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthApiFactory
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthComponent
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthDependencies
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthGatewayFactory
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthInteractorFactory
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthProcessorFactory
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthRepositoryFactory
import ru.evtatia.sdk.kassa.payments.paymentAuth.di.PaymentAuthViewModelFactory
import ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeComponent
import ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeDependencies
import ru.evtatia.sdk.kassa.payments.tokenize.di.TokenizeRepositoryFactory
import ru.evtatia.sdk.kassa.payments.unbind.di.UnbindComponent
import ru.evtatia.sdk.kassa.payments.unbind.di.UnbindDependencies
import ru.evtatia.sdk.kassa.payments.unbind.di.UnbindInteractorFactory
import ru.evtatia.sdk.kassa.payments.unbind.di.UnbindRepositoryFactory
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthAnalyticsModule
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthComponent
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthDependencies
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthGatewayFactory
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthInteractorModule
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthProcessorFactory
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthRepositoryFactory
import ru.evtatia.sdk.kassa.payments.userAuth.di.UserAuthServiceFactory

/**
 * Building this class mostly stores wrappers, because DoubleCheck defers the real construction
 * until a consumer first calls get(). Objects made with direct constructor calls below, such as
 * paymentOptionModule, the payments dependencies and the contract view-model factory, are created
 * as soon as this class is.
 */
internal class ViewModelFactoryComponent(
    val component: PaymentsComponent,
    tokenizeDependencies: TokenizeDependencies,
    contractModule: ContractModule,
    contractDependencies: ContractDependencies,
    networkModule: NetworkModule,
    configModule: ConfigModule,
    userAuthModule: UserAuthModule,
    userAuthDependencies: UserAuthDependencies,
    paymentAuthDependencies: PaymentAuthDependencies,
    unbindDependencies: UnbindDependencies,
    contextModule: ContextModule,
    val paymentParameters: PaymentParameters,
    val uiParameters: UiParameters
) {

    /**
     * This one wrapper goes to the user-auth interactor, contract auth and the tokenize
     * repository, so all three get the same repository instance from it.
     */
    val userAuthRepositoryProvider = DoubleCheck.provider(
        UserAuthRepositoryFactory(
            userAuthDependencies,
            component.testParametersFactory,
            component.authApiFactoryProvider
        )
    )

    /**
     * Built from the repository wrapper above, so it must stay declared after it. It is shared by
     * payments dependencies, the contract interactor, the tokenize module and the tokenize
     * component.
     */
    val userAuthInteractorProvider = DoubleCheck.provider(
        UserAuthInteractorModule(
            userAuthDependencies,
            component.componentCodeProvider,
            userAuthRepositoryProvider
        )
    )

    /**
     * Wraps the constructor's PaymentParameters so it can go wherever a Factory is expected; every
     * get() returns that same object, and many factories below take it.
     */
    val paymentParametersFactory = InstanceFactory.create(paymentParameters)

    /**
     * The memoized PaymentAuthModule result; in this class, paymentOptionModule is its only
     * consumer.
     */
    val paymentRepositoryProvider = DoubleCheck.provider(
        PaymentAuthModule(
            userAuthModule,
            component.apiFactoryProvider,
            paymentParametersFactory,
            component.testParametersFactory,
            component.miscUserPropertiesProvider,
            component.configRepositoryProvider,
            component.paymentsApiProvider
        )
    )

    /**
     * A plain object rather than a provider wrapper. The same instance is given to the payments
     * dependencies and the user-auth component. The PaymentInfoModule provider created inline here
     * belongs to it alone.
     */
    val paymentOptionModule = PaymentOptionModule(
        configModule,
        paymentParametersFactory,
        paymentRepositoryProvider,
        component.analyticsInteractorProvider,
        DoubleCheck.provider(
            PaymentInfoModule(
                networkModule,
                component.paymentsApiProvider,
                component.testParametersFactory
            )
        ),
        component.componentCodeProvider,
        component.componentScopeProvider,
        component.amountProvider
    )

    val userAuthAnalyticsProvider = DoubleCheck.provider(UserAuthAnalyticsModule(userAuthDependencies))

    /**
     * The contract repository, contract tokenize and the payment-auth processor all take this one
     * wrapper, so they share a single analytics instance.
     */
    val paymentAuthAnalyticsProvider = DoubleCheck.provider(
        PaymentAuthAnalyticsModule(
            paymentAuthDependencies,
            component.testParametersFactory,
            component.authApiFactoryProvider
        )
    )

    /**
     * The repository provider is built inline, so it can be reached only through this interactor.
     * The interactor itself is shared with payments dependencies and the contract view-model
     * factory.
     */
    val contractInteractorProvider = DoubleCheck.provider(
        ContractInteractorFactory(
            contractDependencies,
            DoubleCheck.provider(
                ContractRepositoryFactory(
                    contractDependencies,
                    component.apiFactoryProvider,
                    component.isDevHostProvider,
                    component.componentCodeProvider,
                    component.authApiFactoryProvider,
                    paymentAuthAnalyticsProvider,
                    component.contractProfileProvider,
                    paymentParametersFactory,
                    component.confirmationUrlProvider,
                    component.window3dsHelperProvider,
                    component.savePaymentMethodProvider,
                    component.miscPaymentsProvider,
                    component.componentScopeProvider
                )
            )
        )
    )

    /**
     * Shared by the payments dependencies and the contract interactor.
     */
    val sberPayModuleProvider = DoubleCheck.provider(
        SberPayModule(
            contractModule,
            component.apiFactoryProvider,
            paymentParametersFactory
        )
    )

    /**
     * Both the UnbindModule in payments dependencies and the unbind interactor take this wrapper,
     * so they get one repository.
     */
    val unbindRepositoryProvider = DoubleCheck.provider(
        UnbindRepositoryFactory(
            unbindDependencies,
            component.testParametersFactory,
            component.paymentsApiProvider
        )
    )

    /**
     * Unlike most of its neighbours, UnbindModule and PaymentOptionListInteractorFactory are
     * passed in without DoubleCheck. PaymentOptionListInteractorFactory, for example, builds a new
     * interactor on every get().
     */
    val paymentsDependenciesFactory = InstanceFactory.create(
        PaymentsDependenciesFactory(
            PaymentsDependencies(
                paymentOptionModule,
                paymentParametersFactory,
                component.contextWrapperFactory,
                userAuthInteractorProvider,
                userAuthAnalyticsProvider,
                contractInteractorProvider,
                sberPayModuleProvider,
                UnbindModule(
                    configModule,
                    unbindRepositoryProvider,
                    component.componentScopeProvider
                ),
                component.amountProvider,
                PaymentOptionListInteractorFactory(
                    configModule,
                    component.configRepositoryProvider
                ),
                component.configRepositoryProvider,
                component.apiFactoryProvider
            )
        )
    )

    /**
     * The ContractAuthFactory provider and the gateway provider nested in it are created inline,
     * so they are private to this interactor, while the user-auth repository they receive is the
     * shared one.
     */
    val contractViewModelFactoryProvider = InstanceFactory.create(
        PaymentContractViewModelFactory(
            PaymentContractInteractor(
                component.apiFactoryProvider,
                DoubleCheck.provider(
                    ContractAuthFactory(
                        contractDependencies,
                        component.componentScopeProvider,
                        userAuthRepositoryProvider,
                        DoubleCheck.provider(
                            UserAuthGatewayFactory(
                                userAuthDependencies,
                                component.apiFactoryProvider,
                                component.isDevHostProvider
                            )
                        ),
                        component.authApiFactoryProvider
                    )
                ),
                paymentParametersFactory,
                contractInteractorProvider,
                component.contextWrapperFactory,
                userAuthInteractorProvider,
                sberPayModuleProvider,
                component.componentScopeProvider,
                component.authApiFactoryProvider,
                userAuthAnalyticsProvider,
                component.amountProvider,
                component.configRepositoryProvider
            )
        )
    )

    /**
     * The ContractTokenizeFactory provider inside is private to this repository; the user-auth
     * repository and payment-auth analytics passed next to it are the shared wrappers.
     */
    val tokenizeRepositoryProvider = DoubleCheck.provider(
        TokenizeRepositoryFactory(
            tokenizeDependencies,
            component.componentScopeProvider,
            DoubleCheck.provider(
                ContractTokenizeFactory(
                    contractDependencies,
                    component.testParametersFactory,
                    paymentParametersFactory,
                    component.callbackProvider,
                    component.paymentsApiProvider,
                    paymentAuthAnalyticsProvider,
                    component.contractProfileProvider
                )
            ),
            userAuthRepositoryProvider,
            paymentAuthAnalyticsProvider
        )
    )

    val tokenizeModuleProvider = DoubleCheck.provider(
        TokenizeModule(
            contextModule,
            component.contextWrapperFactory,
            userAuthInteractorProvider,
            userAuthAnalyticsProvider
        )
    )

    /**
     * UiParameters is wrapped inline here, so this is the only component that receives it.
     */
    val tokenizeComponent = TokenizeComponent(
        tokenizeDependencies,
        tokenizeRepositoryProvider,
        component.contextWrapperFactory,
        tokenizeModuleProvider,
        paymentParametersFactory,
        InstanceFactory.create(uiParameters),
        component.authApiFactoryProvider,
        userAuthInteractorProvider,
        userAuthAnalyticsProvider
    )

    /**
     * The processor provider wraps a service provider, and each is memoized on its own, so one
     * service backs the one processor this component sees.
     */
    val userAuthComponent = UserAuthComponent(
        userAuthDependencies,
        component.contextWrapperFactory,
        paymentParametersFactory,
        component.contractProfileProvider,
        component.componentCodeProvider,
        component.authApiFactoryProvider,
        paymentOptionModule,
        DoubleCheck.provider(
            UserAuthProcessorFactory(
                userAuthDependencies,
                DoubleCheck.provider(
                    UserAuthServiceFactory(
                        userAuthDependencies,
                        component.apiFactoryProvider,
                        paymentParametersFactory,
                        component.isDevHostProvider
                    )
                )
            )
        ),
        component.componentScopeProvider
    )

    /**
     * The payment-auth interactor and gateway both take this wrapper, so they see one repository;
     * its API provider is created inline and serves only this repository.
     */
    val paymentAuthRepositoryProvider = DoubleCheck.provider(
        PaymentAuthRepositoryFactory(
            paymentAuthDependencies,
            component.callbackProvider,
            component.contractProfileProvider,
            DoubleCheck.provider(
                PaymentAuthApiFactory(
                    paymentAuthDependencies,
                    component.isDevHostProvider,
                    component.hostProviderProvider,
                    component.userAgentFactoryProvider
                )
            )
        )
    )

    /**
     * The payment-auth chain runs repository, then interactor, then view-model factory, with each
     * step memoized.
     */
    val paymentAuthInteractorProvider = DoubleCheck.provider(
        PaymentAuthInteractorFactory(
            paymentAuthDependencies,
            component.testParametersFactory,
            paymentAuthRepositoryProvider
        )
    )

    val paymentAuthViewModelFactoryProvider = DoubleCheck.provider(
        PaymentAuthViewModelFactory(
            paymentAuthDependencies,
            paymentAuthInteractorProvider
        )
    )

    /**
     * The gateway feeds the processor below; the processor and the view-model factory provider
     * both end up in PaymentAuthComponent.
     */
    val paymentAuthGatewayProvider = DoubleCheck.provider(
        PaymentAuthGatewayFactory(
            paymentAuthDependencies,
            component.testParametersFactory,
            paymentAuthRepositoryProvider
        )
    )

    val paymentAuthProcessorProvider = DoubleCheck.provider(
        PaymentAuthProcessorFactory(
            paymentAuthDependencies,
            paymentAuthGatewayProvider,
            component.componentCodeProvider,
            paymentAuthAnalyticsProvider,
            component.miscUserPropertiesProvider
        )
    )

    val paymentAuthComponent = PaymentAuthComponent(
        paymentAuthDependencies,
        paymentAuthViewModelFactoryProvider,
        paymentAuthProcessorProvider,
        component.contextWrapperFactory
    )

    /**
     * Uses the same repository wrapper as the UnbindModule in payments dependencies.
     */
    val unbindInteractorProvider = DoubleCheck.provider(
        UnbindInteractorFactory(
            unbindDependencies,
            unbindRepositoryProvider,
            component.componentScopeProvider
        )
    )

    val unbindComponent = UnbindComponent(
        unbindDependencies,
        component.contextWrapperFactory,
        unbindInteractorProvider
    )

    /**
     * Each call returns a new keyed factory, but the four components it registers are the same
     * objects every time, so the memoized providers behind them are not rebuilt.
     */
    fun createViewModelFactory(): ViewModelProvider.Factory {
        component.viewModelFactoryModule
        // The keys are exact, case-sensitive strings; a request under any other spelling, such as
        // "MONEY_AUTH" instead of "MoneyAuth", finds no entry in this map. The expected size of 4
        // matches the four puts.
        val viewModelFactories = MapBuilder.newMapBuilder<String, Factory<out ViewModel?>>(4)
            .put("TOKENIZE", tokenizeComponent)
            .put("MoneyAuth", userAuthComponent)
            .put("PAYMENT_AUTH", paymentAuthComponent)
            .put("UNBIND_CARD", unbindComponent)
            .build()

        // The argument is a freshly constructed object, so it can never be null and this check
        // does not throw here.
        return Preconditions.checkNotNullFromProvides(ViewModelKeyedFactory(viewModelFactories))
    }
}
