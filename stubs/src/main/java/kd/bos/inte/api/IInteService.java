// Stand-in for the platform's class IInteService.
package kd.bos.inte.api;

public interface IInteService {
  String queryDirectionByLang(String lang);
}
