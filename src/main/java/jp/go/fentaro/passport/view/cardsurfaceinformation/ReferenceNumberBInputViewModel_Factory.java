/*
 * Builds ReferenceNumberBInputViewModel for Dagger. It keeps one provider per constructor
 * dependency, and each get() asks every provider for an instance and constructs a new view model.
 * create wraps a set of providers in a factory, and newInstance builds the view model directly
 * from dependencies that are already resolved.
 */
package jp.go.fentaro.passport.view.cardsurfaceinformation;

import app.common.PreferencesStore;
import app.converter.BirthdayMapper;
import app.converter.CalendarConverter;
import app.converter.EraConverter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReferenceNumberBInputViewModel_Factory implements Factory<ReferenceNumberBInputViewModel> {
  private final Provider<BirthdayMapper> birthdayTypeMapperProvider;

  private final Provider<EraConverter> japaneseEraCalendarConverterProvider;

  private final Provider<CalendarConverter> westernEraCalendarConverterProvider;

  private final Provider<PreferencesStore> preferenceUtilProvider;

  public ReferenceNumberBInputViewModel_Factory(
      Provider<BirthdayMapper> birthdayTypeMapperProvider,
      Provider<EraConverter> japaneseEraCalendarConverterProvider,
      Provider<CalendarConverter> westernEraCalendarConverterProvider,
      Provider<PreferencesStore> preferenceUtilProvider) {
    this.birthdayTypeMapperProvider = birthdayTypeMapperProvider;
    this.japaneseEraCalendarConverterProvider = japaneseEraCalendarConverterProvider;
    this.westernEraCalendarConverterProvider = westernEraCalendarConverterProvider;
    this.preferenceUtilProvider = preferenceUtilProvider;
  }

  @Override
  public ReferenceNumberBInputViewModel get() {
    // Returns a new view model on each call; whether the providers return new objects depends on
    // their own bindings.
    return newInstance(birthdayTypeMapperProvider.get(), japaneseEraCalendarConverterProvider.get(), westernEraCalendarConverterProvider.get(), preferenceUtilProvider.get());
  }

  public static ReferenceNumberBInputViewModel_Factory create(
      Provider<BirthdayMapper> birthdayTypeMapperProvider,
      Provider<EraConverter> japaneseEraCalendarConverterProvider,
      Provider<CalendarConverter> westernEraCalendarConverterProvider,
      Provider<PreferencesStore> preferenceUtilProvider) {
    return new ReferenceNumberBInputViewModel_Factory(birthdayTypeMapperProvider, japaneseEraCalendarConverterProvider, westernEraCalendarConverterProvider, preferenceUtilProvider);
  }

  public static ReferenceNumberBInputViewModel newInstance(BirthdayMapper birthdayTypeMapper,
      EraConverter japaneseEraCalendarConverter, CalendarConverter westernEraCalendarConverter,
      PreferencesStore preferenceUtil) {
    // The argument order must match the constructor: mapper, era converter, calendar converter,
    // then preferences.
    return new ReferenceNumberBInputViewModel(birthdayTypeMapper, japaneseEraCalendarConverter, westernEraCalendarConverter, preferenceUtil);
  }
}
